/*
 * Declares an empty user type with no fields or methods.
 */
package app.model;

public class UserEntity {
}
