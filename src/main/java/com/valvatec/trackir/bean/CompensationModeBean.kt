package com.valvatec.trackir.bean

/** The camera's compensation mode as JSON: {"value": "auto" | "scene" | "shutter"}. */
class CompensationModeBean(var value: String? = null)
