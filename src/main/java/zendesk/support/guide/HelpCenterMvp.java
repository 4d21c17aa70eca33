package zendesk.support.guide;

/**
 * Declares no members; the model contract is the separate HelpCenterMvp$Model interface.
 */
interface HelpCenterMvp {
}
