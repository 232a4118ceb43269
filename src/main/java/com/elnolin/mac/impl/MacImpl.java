package com.elnolin.mac.impl;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import com.elnolin.mac.IMac;

/**
 * 本机网卡地址 from {@link NetworkInterface}. The licence, the cloud login and the shop
 * registration keep hashes of this string, so the same machine must always give the same one:
 * the card chosen is the physical (not loopback, not virtual) card with a 6-byte address and the
 * lowest interface index, whether it is up or not; the address is written as upper-case hex pairs
 * joined by '-', e.g. 00-1A-2B-3C-4D-5E.
 */
@Service
public class MacImpl implements IMac {

	private static final Logger logger = LoggerFactory.getLogger(MacImpl.class);

	private static final int MAC_LENGTH = 6;

	/**
	 * @return the address, or null when the machine has no such card
	 */
	@Override
	public String getMacAsString() {
		List<NetworkInterface> cards = new ArrayList<NetworkInterface>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return null;
			}
			for (NetworkInterface card : Collections.list(interfaces)) {
				if (!card.isLoopback() && !card.isVirtual() && isMac(card.getHardwareAddress())) {
					cards.add(card);
				}
			}
		} catch (SocketException e) {
			logger.error("Reading the network cards failed", e);
			return null;
		}
		if (cards.isEmpty()) {
			return null;
		}
		Collections.sort(cards, new Comparator<NetworkInterface>() {
			@Override
			public int compare(NetworkInterface a, NetworkInterface b) {
				return a.getIndex() < b.getIndex() ? -1 : (a.getIndex() == b.getIndex() ? 0 : 1);
			}
		});
		try {
			return format(cards.get(0).getHardwareAddress());
		} catch (SocketException e) {
			logger.error("Reading the address of " + cards.get(0).getName() + " failed", e);
			return null;
		}
	}

	/**
	 * A 6-byte address that is not all zeros.
	 */
	private static boolean isMac(byte[] address) {
		if (address == null || address.length != MAC_LENGTH) {
			return false;
		}
		for (byte b : address) {
			if (b != 0) {
				return true;
			}
		}
		return false;
	}

	private static String format(byte[] address) {
		StringBuilder sb = new StringBuilder(MAC_LENGTH * 3);
		for (int i = 0; i < address.length; i++) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(String.format("%02X", address[i] & 0xFF));
		}
		return sb.toString();
	}
}
