package com.dalvavio.support.event;

/** Posted when the selected city changes. */
public class CityChangeEvent {
}
