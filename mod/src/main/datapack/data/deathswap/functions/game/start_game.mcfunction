scoreboard players set vazza game 5
execute if score kit_setting game matches 1 run scoreboard players set kit_openning game 1
scoreboard players set tp_player game 1
execute if score inventy_setting game matches 1 run gamerule keepInventory true
execute if score inventy_setting game matches 0 run gamerule keepInventory false
execute if score water_setting game matches 1 run give @a minecraft:water_bucket
execute if score hp_setting game matches 3 as @a run attribute @s minecraft:generic.max_health base set 6
execute if score hp_setting game matches 4 as @a run attribute @s minecraft:generic.max_health base set 8
execute if score hp_setting game matches 5 as @a run attribute @s minecraft:generic.max_health base set 10
execute if score hp_setting game matches 6 as @a run attribute @s minecraft:generic.max_health base set 12
execute if score hp_setting game matches 7 as @a run attribute @s minecraft:generic.max_health base set 14
function death_swap:timer
