package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.SearchArticle;
import zendesk.support.SupportSdkSettings;

/**
 * Holds the help center's model contract as the nested Model interface.
 */
interface HelpCenterMvp {

    interface Model {
        /**
         * Returns nothing; the settings value is typed on the callback argument instead.
         */
        void getSettings(ZendeskCallback<SupportSdkSettings> callback);

        void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, ZendeskCallback<List<SearchArticle>> callback);
    }
}
