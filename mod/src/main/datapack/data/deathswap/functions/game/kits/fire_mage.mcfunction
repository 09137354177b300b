give @s minecraft:flint_and_steel
give @s minecraft:fire_charge 8
give @s minecraft:lava_bucket
