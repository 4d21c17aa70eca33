package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

/**
 * Holds the help screen's model contract as the nested Model interface, with both getArticles
 * methods.
 */
interface HelpMvp {

    interface Model {
        void getArticlesForSection(SectionItem item, String[] labelNames, ZendeskCallback<List<ArticleItem>> cb);

        /**
         * Unlike getArticlesForSection, this filters by id lists and yields HelpItem rather than
         * ArticleItem elements.
         */
        void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, ZendeskCallback<List<HelpItem>> cb);
    }
}
