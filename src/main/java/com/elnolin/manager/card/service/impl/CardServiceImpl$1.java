/*
 * Declares an empty package-private class with no members.
 */
package com.elnolin.manager.card.service.impl;

 class CardServiceImpl$1{}
