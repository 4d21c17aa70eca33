package zendesk.support.guide;

/**
 * Declares no members; HelpMvp$Model holds both getArticles methods.
 */
interface HelpMvp {
}
