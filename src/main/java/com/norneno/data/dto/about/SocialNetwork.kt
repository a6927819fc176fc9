/*
 * Pairs a social network's name with its URL.
 */
package com.norneno.data.dto.about

class SocialNetwork(val name: String, val url: String)
