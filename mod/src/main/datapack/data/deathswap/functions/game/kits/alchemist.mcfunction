give @s minecraft:splash_potion{Potion:"minecraft:harming"} 2
give @s minecraft:potion{Potion:"minecraft:fire_resistance"}
give @s minecraft:brewing_stand
