give @s minecraft:cobweb 8
give @s minecraft:tnt 2
give @s minecraft:sticky_piston 2
