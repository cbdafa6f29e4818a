/*
 * An unchecked exception that carries a numeric billing module code and names it in its message.
 */
package billing

class ModuleException(val code: Int) : RuntimeException("Billing module error $code")
