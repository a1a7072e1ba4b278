package de.telnedor.coachyyplayer.base

/**
 * Holds a value, so that null can be told apart from "nothing stored yet".
 */
class Wrapper<T>(val value: T)
