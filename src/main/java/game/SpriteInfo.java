/*
 * Holds one sprite definition for SpriteCatalog: the image path, the kind and size passed to
 * loadSheet, and the four bounds given to SpriteType.
 */
package game;

final class SpriteInfo {
	public String imagePath;

	public byte kind;

	public short width;

	public short height;

	public short boundLeft;

	public short boundTop;

	public short boundRight;

	public short boundBottom;

	/**
	 * Each int is narrowed by a cast, so values outside the byte or short range wrap.
	 */
	public SpriteInfo(String imagePath, int kind, int width, int height, int boundLeft, int boundTop, int boundRight, int boundBottom) {
		this.imagePath = imagePath;
		this.kind = (byte)kind;
		this.width = (short)width;
		this.height = (short)height;
		this.boundLeft = (short)boundLeft;
		this.boundTop = (short)boundTop;
		this.boundRight = (short)boundRight;
		this.boundBottom = (short)boundBottom;
	}
}
