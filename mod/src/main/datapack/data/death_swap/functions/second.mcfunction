scoreboard players set ticks game 0
tag @a[scores={timer_min=0,timer_sec=0}] add ds_zero
scoreboard players remove @a[tag=!ds_zero] timer_sec 1
scoreboard players remove @a[scores={timer_sec=..-1}] timer_min 1
scoreboard players set @a[scores={timer_sec=..-1}] timer_sec 59
execute if entity @a[tag=ds_zero] run function death_swap:timer
tag @a remove ds_zero
