/*
 * Pairs a string key with a typed default value and adds indexing operators, so a Bundle or Intent
 * can be written as container[parameter] = value and read as container[parameter]. Each set
 * overload stores the value under parameter.key with the matching typed put call. Each get
 * overload reads it back and falls back to parameter.defaultValue when nothing usable is stored.
 * The overload is chosen at compile time from the Parameter's type argument, so a Parameter<Int>
 * routes to the Int methods on both sides. Writer and reader share only the key string, so both
 * must use the same Parameter.
 */
package de.telnedor.coachyyplayer.base

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

/**
 * Parameter handling
 */
data class Parameter<T>(val key: String, val defaultValue: T) {
    companion object {
        // **********************************************************
        // ************************ Bundle **************************
        // **********************************************************
        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Boolean>, value: Boolean) {
            // A later set with the same key replaces whatever was stored there, even a value of
            // another type.
            putBoolean(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Byte>, value: Byte) {
            putByte(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Char>, value: Char) {
            putChar(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Short>, value: Short) {
            putShort(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Int>, value: Int) {
            putInt(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Long>, value: Long) {
            putLong(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Float>, value: Float) {
            putFloat(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<Double>, value: Double) {
            putDouble(parameter.key, value)
        }

        @JvmStatic
        operator fun Bundle.set(parameter: Parameter<String>, value: String) {
            putString(parameter.key, value)
        }

        @JvmStatic
        operator fun <T : Parcelable> Bundle.set(parameter: Parameter<T>, value: T) {
            // T is bound by Parcelable, so this overload cannot clash with the String or primitive
            // ones, and Parameter<T> fixes which type the caller expects back from get.
            putParcelable(parameter.key, value)
        }


        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Boolean>): Boolean {
            // With Parameter("autoplay", false), a Bundle that lacks "autoplay" yields false.
            // Bundle's typed getters also return the default when the key holds a value of another
            // type.
            return getBoolean(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Byte>): Byte? {
            return getByte(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Char>): Char {
            return getChar(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Short>): Short {
            return getShort(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Int>): Int {
            return getInt(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Long>): Long {
            return getLong(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Float>): Float {
            return getFloat(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<Double>): Double {
            return getDouble(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Bundle.get(parameter: Parameter<String>): String {
            // getString gives null both for an absent key and for a key stored as null, so either
            // case resolves to the default and the result is never null.
            return getString(parameter.key) ?: parameter.defaultValue
        }

        @JvmStatic
        operator fun <T : Parcelable> Bundle.get(parameter: Parameter<T>): T {
            // T is inferred from the Parameter, and an absent or null entry yields
            // parameter.defaultValue.
            return getParcelable(parameter.key) ?: parameter.defaultValue
        }

        // **********************************************************
        // ************************ Intent **************************
        // **********************************************************
        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Boolean>, value: Boolean) {
            // Intent.putExtra is overloaded per type, and the static type of value picks the
            // overload, so the extra is stored as a Boolean that getBooleanExtra can read back.
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Byte>, value: Byte) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Char>, value: Char) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Short>, value: Short) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Int>, value: Int) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Long>, value: Long) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Float>, value: Float) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<Double>, value: Double) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun Intent.set(parameter: Parameter<String>, value: String) {
            putExtra(parameter.key, value)
        }

        @JvmStatic
        operator fun <T : Parcelable> Intent.set(parameter: Parameter<T>, value: T) {
            // The Parcelable putExtra overload is picked here because value is statically a
            // Parcelable T.
            putExtra(parameter.key, value)
        }


        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Boolean>): Boolean {
            // The Intent getters return the default both when the Intent has no extras at all and
            // when the key is missing. For Parameter("speed", 1.0f), an Intent without "speed"
            // yields 1.0f through the Float overload.
            return getBooleanExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Byte>): Byte {
            return getByteExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Char>): Char {
            return getCharExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Short>): Short {
            return getShortExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Int>): Int {
            return getIntExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Long>): Long {
            return getLongExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Float>): Float {
            return getFloatExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<Double>): Double {
            return getDoubleExtra(parameter.key, parameter.defaultValue)
        }

        @JvmStatic
        operator fun Intent.get(parameter: Parameter<String>): String {
            // getStringExtra returns null when the extra is missing, so the elvis operator
            // substitutes the default and keeps the result non-null.
            return getStringExtra(parameter.key) ?: parameter.defaultValue
        }

        @JvmStatic
        operator fun <T : Parcelable> Intent.get(parameter: Parameter<T>): T {
            // As with the Bundle reader, T comes from the Parameter, and a missing extra yields
            // parameter.defaultValue.
            return getParcelableExtra(parameter.key) ?: parameter.defaultValue
        }
    }
}
