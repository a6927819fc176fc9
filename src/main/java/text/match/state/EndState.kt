package text.match.state

import text.match.MatchNode
import text.match.ParseNode

/**
 * Пустой нод -- в конце паттерна
 */
 class EndState: ParseNode<Nothing?>(null){
    /**
     * Null signals there is no state past the end of the pattern.
     */
    override fun next(c: Char): MatchNode<Nothing?>? = null

    /**
     * Printed chains end here, e.g. "a -> EOL".
     */
    override fun toString(): String = "EOL"
}
