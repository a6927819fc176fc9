/*
 * Holds the menu as a list of food categories.
 */
package com.norneno.data.dto.foods

class MenuFood(val categories: List<CategoryFood>)
