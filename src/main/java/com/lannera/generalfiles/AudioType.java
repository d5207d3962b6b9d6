/*
 * States of a preview attempt: PreviewPlayerTask sets MP3 after a successful prepare and NOT_MP3
 * after a failure, and stops trying once NOT_MP3 is set.
 */
package com.lannera.generalfiles;

enum AudioType {
    MP3, NOT_MP3, NULL
}
