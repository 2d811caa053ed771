package com.wellebex.article.v1.entity;

/**
 * Posted when the discover tab is tapped: the page reloads if it has news.
 */
public class DiscoverReloadEvent {
}
