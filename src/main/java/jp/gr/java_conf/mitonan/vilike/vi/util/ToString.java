package jp.gr.java_conf.mitonan.vilike.vi.util;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * オブジェクトの文字列表現を作成するユーティリティクラスです。
 *
 */
public class ToString {

	private ToString() {
		// do nothing
	}

	/**
	 * オブジェクトのすべてのフィールドをリフレクションで文字列にします。
	 *
	 * @param object 対象のオブジェクト
	 * @return 文字列表現
	 */
	public static String toString(Object object) {
		// Every field is read by reflection, so the output follows any field added or removed.
		return ReflectionToStringBuilder.toString(object);
	}
}
