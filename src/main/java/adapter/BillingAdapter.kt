/*
 * Wraps a BillingManager and exposes it as the manager property.
 */
package adapter

import app.iap.BillingManager

class BillingAdapter(val manager: BillingManager)
