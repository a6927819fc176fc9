/*
 * A Function0 singleton whose invoke does nothing and returns Unit.
 */
package app.feedback

internal object NoOpActionNB : Function0<Unit> {
    override fun invoke() {
    }
}
