// Stand-in for the Zendesk Support SDK's SearchArticle (no registry serves this library); the app only names it in
// method signatures, so it is empty.
package zendesk.support;

public class SearchArticle {
}
