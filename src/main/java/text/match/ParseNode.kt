package text.match

/**
 * Нод паттерна: принимает символ и отдаёт следующий нод
 */
abstract class ParseNode<T>(val child: ParseNode<*>?) {

    abstract fun next(c: Char): MatchNode<T>?

    open fun onMismatch(): MatchNode<T>? = null

    fun getNext(): ParseNode<*> = child!!
}
