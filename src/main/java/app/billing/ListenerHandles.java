/*
 * Groups the six billing listener handlers into one immutable value with field-by-field equality,
 * hashing and a readable string. None of the shown handler classes override equals, so two
 * ListenerHandles are equal only when they hold the very same six handler instances.
 */
package app.billing;

public final class ListenerHandles {
    public final PurchaseUpdateHandler purchaseUpdate;
    public final PurchaseErrorHandler purchaseError;
    public final UserChoiceBillingHandler userChoiceBilling;
    public final DeveloperProvidedBillingHandler developerProvidedBilling;
    public final SubscriptionBillingIssueHandler subscriptionBillingIssue;
    public final ConnectionStateHandler connectionState;

    public ListenerHandles(PurchaseUpdateHandler purchaseUpdate, PurchaseErrorHandler purchaseError, UserChoiceBillingHandler userChoiceBilling, DeveloperProvidedBillingHandler developerProvidedBilling, SubscriptionBillingIssueHandler subscriptionBillingIssue, ConnectionStateHandler connectionState) {
        this.purchaseUpdate = purchaseUpdate;
        this.purchaseError = purchaseError;
        this.userChoiceBilling = userChoiceBilling;
        this.developerProvidedBilling = developerProvidedBilling;
        this.subscriptionBillingIssue = subscriptionBillingIssue;
        this.connectionState = connectionState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerHandles)) {
            return false;
        }
        ListenerHandles listenerHandles = (ListenerHandles) obj;
        return this.purchaseUpdate.equals(listenerHandles.purchaseUpdate) && this.purchaseError.equals(listenerHandles.purchaseError) && this.userChoiceBilling.equals(listenerHandles.userChoiceBilling) && this.developerProvidedBilling.equals(listenerHandles.developerProvidedBilling) && this.subscriptionBillingIssue.equals(listenerHandles.subscriptionBillingIssue) && this.connectionState.equals(listenerHandles.connectionState);
    }

    @Override
    public final int hashCode() {
        // Folds the six hashes as ((((pu*31+pe)*31+ucb)*31+dpb)*31+sbi)*31+cs with int
        // wrap-around; for example hashes 1,0,0,0,0,0 give 31, 961, 29791, 923521, then 28629151.
        return this.connectionState.hashCode() + ((this.subscriptionBillingIssue.hashCode() + ((this.developerProvidedBilling.hashCode() + ((this.userChoiceBilling.hashCode() + ((this.purchaseError.hashCode() + (this.purchaseUpdate.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order, using each handler's own toString.
        return "ListenerHandles(purchaseUpdate=" + this.purchaseUpdate + ", purchaseError=" + this.purchaseError + ", userChoiceBilling=" + this.userChoiceBilling + ", developerProvidedBilling=" + this.developerProvidedBilling + ", subscriptionBillingIssue=" + this.subscriptionBillingIssue + ", connectionState=" + this.connectionState + ")";
    }
}
