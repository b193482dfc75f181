package events

// Posted when the stored sign-in config does not parse.
class ConfigErrorEvent
