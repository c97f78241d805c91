/*
 * Empty class with no fields or methods; it defines nothing beyond its type.
 */
package com.drarenor.security;

public class DWAnonymousAuthentication {
}
