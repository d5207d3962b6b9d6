/*
 * Runs the owner's showPrompt when the Handler posted by scheduleShow fires.
 */
package com.lannera.generalfiles.prompt;

class PromptRunnable implements Runnable {
	final AppPromptBase owner;

	PromptRunnable(AppPromptBase owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showPrompt();
	}
}
