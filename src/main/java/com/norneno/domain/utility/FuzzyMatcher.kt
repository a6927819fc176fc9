/*
 * Scores how well a query matches a term as an in-order subsequence, ignoring case under the given
 * locale. Each matched character adds 1, and a match right after the previous match adds 2 more.
 */
package com.norneno.domain.utility

import java.util.Locale

object FuzzyMatcher {
    fun fuzzyScore(term: CharSequence, query: CharSequence, locale: Locale): Int {
        val termValue = term.toString().lowercase(locale)
        val queryValue = query.toString().lowercase(locale)
        var score = 0
        var termIndex = 0
        // Int.MIN_VALUE keeps the first match from counting as consecutive, since termIndex - 1 is
        // at least -1.
        var previousMatchingCharacterIndex = Int.MIN_VALUE
        for (i in queryValue.indices) {
            val queryChar = queryValue[i]
            var termCharacterMatchFound = false
            // The term is scanned forward only. A query character with no match uses up the rest
            // of the term, so later query characters score nothing. For example, term "abc" with
            // query "ab" scores 1 + 3 = 4, and with query "ac" it scores 1 + 1 = 2.
            while (termIndex < termValue.length && !termCharacterMatchFound) {
                val termChar = termValue[termIndex]
                if (queryChar == termChar) {
                    // Same character
                    score++
                    if (previousMatchingCharacterIndex == termIndex - 1) {
                        // Consecutive character matches are worth more
                        score += 2
                    }
                    previousMatchingCharacterIndex = termIndex
                    termCharacterMatchFound = true
                }
                termIndex++
            }
        }
        return score
    }
}
