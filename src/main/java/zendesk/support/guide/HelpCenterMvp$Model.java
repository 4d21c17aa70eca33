package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.SearchArticle;
import zendesk.support.SupportSdkSettings;

public interface HelpCenterMvp$Model {
    /**
     * Returns nothing; the settings value is typed on the callback argument instead.
     */
    void getSettings(ZendeskCallback<SupportSdkSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, ZendeskCallback<List<SearchArticle>> callback);
}
