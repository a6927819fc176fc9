/*
 * Does nothing when invoked; usable wherever a () -> Unit is expected.
 */
package app.feedback

/* Пустое действие */
internal class NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
