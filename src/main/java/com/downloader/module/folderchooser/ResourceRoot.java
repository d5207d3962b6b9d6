/*
 * Declares an empty final class with no members or behaviour.
 */
package com.downloader.module.folderchooser;

public final class ResourceRoot {
}
