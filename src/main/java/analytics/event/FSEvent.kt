/*
 * Holds an analytics event as a string-keyed map, with getters for the three standard keys and a
 * chaining builder that fills the map.
 */
package analytics.event

data class FSEvent(val params: Map<String, Any>) {

    /**
     * Returns an empty string when the key is absent or its value is not a String; category and
     * label below follow the same rule.
     */
    val action: String get() {
        return params["action"] as? String ?: ""
    }

    val category: String get() {
        return params["category"] as? String ?: ""
    }

    val label: String get() {
        return params["label"] as? String ?: ""
    }

    /**
     * Each setter writes one key and returns the builder for chaining. Setting a key twice keeps
     * the last value, and putParam with "action", "category" or "label" overwrites the value the
     * matching setter wrote.
     */
    class Builder {

        private val params = mutableMapOf<String, Any>()

        fun setAction(action: String): Builder {
            params["action"] = action
            return this
        }

        fun setCategory(category: String): Builder {
            params["category"] = category
            return this
        }

        fun setLabel(label: String): Builder {
            params["label"] = label
            return this
        }

        fun putParam(key: String, value: Any): Builder {
            params.put(key, value)
            return this
        }

        /**
         * The event receives the builder's own map rather than a copy, so calls on this builder
         * after build also change the built event's params.
         */
        fun build(): FSEvent {
            return FSEvent(params)
        }
    }
}
