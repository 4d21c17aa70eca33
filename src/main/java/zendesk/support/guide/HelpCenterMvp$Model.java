package zendesk.support.guide;

import com.c.d.h;

import java.util.List;

import zendesk.support.SearchArticle;
import zendesk.support.SupportSdkSettings;

public interface HelpCenterMvp$Model {
    /**
     * Returns nothing; the settings value is typed on the h argument instead.
     */
    void getSettings(h<SupportSdkSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, h<List<SearchArticle>> callback);
}
