/*
 * Marks a type that both builds a view and names its presentation style.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewPresentation
import com.velvinix.core.ViewProvider

interface Screen : ViewProvider, ViewPresentation
