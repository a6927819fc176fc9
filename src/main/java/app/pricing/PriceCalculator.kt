package app.pricing

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier

/**
 * Утилитарный класс для вычисления итоговой стоимости еды с учетом модификаторов.
 */
object PriceCalculator {
    
    /**
     * Вычисляет итоговую стоимость еды с учетом модификаторов и количества.
     * 
     * @param food Объект еды с параметрами
     * @param modifiers Список модификаторов (может быть null или пустым)
     * @return Итоговая стоимость
     */
    fun calculateTotal(food: Food, modifiers: List<CategoryModifiers>?): Double {
        // Базовая цена: цена выбранного параметра × количество
        var total = food.chosenParameter.cost * food.modifierCount.toDouble()
        
        // Добавляем стоимость модификаторов × количество
        if (modifiers != null) {
            // Categories whose modifiers list is null add nothing.
            val allModifiers = modifiers
                .flatMap { it.modifiers ?: emptyList() }
            
            for (modifier in allModifiers) {
                // Modifiers are scaled by food.modifierCount as well. Example: cost 10,
                // modifierCount 2, one modifier at 1.5 × 3 gives 20 + 1.5 × 3 × 2 = 29.
                total += modifier.cost * modifier.count.toDouble() * food.modifierCount.toDouble()
            }
        }

        return total
    }
}
