give @s minecraft:golden_apple 2
give @s minecraft:potion{Potion:"minecraft:healing"} 2
give @s minecraft:cooked_beef 8
