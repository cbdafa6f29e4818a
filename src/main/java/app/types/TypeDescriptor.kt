package app.types

/** The shape of a type: its class, nullability, enclosing class and type arguments. */
sealed class TypeKind

data class SimpleTypeKind(val rawType: Class<*>, val isNullable: Boolean, val ownerType: Class<*>?) : TypeKind()

data class ParameterizedTypeKind(
    val rawType: Class<*>,
    val isNullable: Boolean,
    val ownerType: Class<*>?,
    val arguments: List<TypeKind>,
) : TypeKind()

/** A star projection: no argument type. */
object StarTypeKind : TypeKind()

/** A type kind with a supplier of the Kotlin type it was built from. */
class TypeDescriptor(val kind: TypeKind, val kType: () -> Any?)
