package text.match

/**
 * Результат шага: следующий нод, вставляемый символ, совпал ли он, значение
 */
class MatchNode<T>(val state: ParseNode<*>, val insert: Char, val pass: Boolean, val value: T)
