# No fall damage while tagged by the mod's random teleport
effect give @a[tag=no_fall_damage] minecraft:resistance 1 4 true
# While the game runs (vazza = 5) the timer counts down once a second
execute if score vazza game matches 5 run scoreboard players add ticks game 1
execute if score vazza game matches 5 if score ticks game matches 20.. run function death_swap:second
