package app.result

/** A result known at once, so no activity needs to be started for it. */
class ImmediateResult(val value: Any?)
