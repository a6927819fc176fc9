/*
 * Pattern node that matches one literal character and returns no value, only whether it matched.
 */
package text.match.state

import text.match.MatchNode
import text.match.ParseNode

class CharState(parent: ParseNode<Nothing?>?, private val matchChar: Char) : ParseNode<Nothing?>(parent) {
    override fun next(c: Char): MatchNode<Nothing?> = when {
        // On a match the input character is reported; otherwise the expected character is reported
        // with the match flag set to false.
        matchChar == c -> MatchNode(getNext(), c, true, null)
        else -> MatchNode(getNext(), matchChar, false, null)
    }

    override fun toString(): String = "$matchChar -> ${child?.toString() ?: "null"}"

    override fun onMismatch(): MatchNode<Nothing?> = MatchNode(getNext(), matchChar, false, null)

}
