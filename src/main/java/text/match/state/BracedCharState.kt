/*
 * Pattern node that matches one literal character and also returns that character as its typed
 * result value.
 */
package text.match.state

import text.match.MatchNode
import text.match.ParseNode

class BracedCharState(parent: ParseNode<Nothing?>?, private val matchChar: Char) : ParseNode<Char>(parent) {
    override fun next(c: Char): MatchNode<Char> = when (matchChar) {
        c -> MatchNode(getNext(), c, true, c)
        else -> MatchNode(getNext(), matchChar, false, matchChar)
    }

    override fun toString(): String = "{$matchChar} -> ${child?.toString() ?: "null"}"

    /**
     * Gives the same failing result that next() returns for a character that does not match.
     */
    override fun onMismatch(): MatchNode<Char> = MatchNode(getNext(), matchChar, false, matchChar)

}
