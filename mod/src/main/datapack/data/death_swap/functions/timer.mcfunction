execute as @a store result score @s timer_min run scoreboard players get timer_setting game
scoreboard players set @a timer_sec 0
