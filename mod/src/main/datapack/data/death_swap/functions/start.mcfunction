scoreboard objectives add game dummy
scoreboard objectives add timer_min dummy
scoreboard objectives add timer_sec dummy
scoreboard objectives add game_heart dummy
scoreboard players set vazza game 0
