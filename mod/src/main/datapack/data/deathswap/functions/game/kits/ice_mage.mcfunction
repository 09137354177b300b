give @s minecraft:snowball 16
give @s minecraft:powder_snow_bucket
give @s minecraft:blue_ice 8
