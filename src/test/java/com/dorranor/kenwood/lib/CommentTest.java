/*
 * Drives the comment flow end to end under Robolectric against a local FeedbackServer. The
 * http.proxyHost and http.proxyPort system properties, which java.net HTTP connections honour,
 * route the comment screen's request to a local port whatever URL it posts to. sendComment walks
 * from a Home photo cell to a sent comment and waits until the progress dialog is replaced. Each
 * test then checks the final dialog text, and where a server runs, what it stored. tearDown clears
 * both properties and stops the server, so no later test inherits the proxy.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import feedback.FeedbackServer;

/** A star rating and a comment sent to the feedback server, reached as a proxy. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/**
	 * Stays null in the server-down test, hence the null check in tearDown.
	 */
	FeedbackServer server;
	String recipeTitle;

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) server.stop();
	}

	/**
	 * Points plain HTTP at the loopback address on the given port.
	 */
	static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Home photo cell → recipe → Summary's comment button → comment screen; rates 3 and sends, then
	 * waits for the reply, which takes the progress dialog away.
	 */
	CommentActivity sendComment(String text) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home13).performClick();
		Intent toRecipe = shadowOf(main).getNextStartedActivity();
		RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, toRecipe).setup().get();
		// Runs work the recipe screen posted to the main looper, so the title is filled in before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Kept so the first test can compare it with the recipe name the server stored.
		recipeTitle = ((TextView) recipe.findViewById(R.id.textTitle)).getText().toString();
		recipe.findViewById(R.id.commentButton).performClick();
		Intent toComment = shadowOf(recipe).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), toComment.getComponent().getClassName());
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
		// Star 3 is the rating the first test expects the server to receive.
		comment.findViewById(R.id.star3).performClick();
		((EditText) comment.findViewById(R.id.editText1)).setText(text);
		comment.findViewById(R.id.submitButton).performClick();
		// The click returns at once, with the request still on its way.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sending...", dialogMessage());
		// Polls for up to 30 seconds. Each pass sleeps 10 ms so the background send can finish,
		// then idles the main looper so its posted result runs. The loop stops once the latest
		// dialog is no longer the progress one.
		long end = System.currentTimeMillis() + 30000;
		while (ShadowAlertDialog.getLatestAlertDialog() == progress && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return comment;
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aRatedCommentReachesTheFeedbackServer() throws Exception {
		// The port the server listens on is read back with port(), so the proxy follows it.
		server = new FeedbackServer(0);
		useProxy(server.port());

		CommentActivity comment = sendComment("Lovely & light, would make again");

		assertEquals("Your comment has been sent.\nThank you!", dialogMessage());
		List<FeedbackServer.Comment> stored = server.comments();
		assertEquals(1, stored.size());
		assertEquals(recipeTitle, stored.get(0).recipe);
		assertEquals("Lovely & light, would make again", stored.get(0).comment);
		assertEquals(3, stored.get(0).rating);

		// The negative button of the result dialog closes the comment screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(comment.isFinishing());
	}

	@Test
	public void withTheServerDownTheDialogSaysTheCommentCouldNotBeSent() throws Exception {
		// Binding port 0 gets a free port, and closing it at once leaves nothing listening there.
		// The proxied connection is then refused and the send fails.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		useProxy(closedPort);

		sendComment("Too salty");

		assertEquals("Couldn't send message - please try again later.", dialogMessage());
	}
}
