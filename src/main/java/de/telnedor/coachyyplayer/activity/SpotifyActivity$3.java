package de.telnedor.coachyyplayer.activity;
