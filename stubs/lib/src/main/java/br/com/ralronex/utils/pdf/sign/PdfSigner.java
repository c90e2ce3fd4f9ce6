// Stand-in for the maker's PDF signing library: A1 (PKCS#12) signatures and authenticity codes.
package br.com.ralronex.utils.pdf.sign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Optional;

import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signatures are detached CMS (adbe.pkcs7.detached, SHA-256) added incrementally, so earlier
 * signatures stay valid. A visible signature shows the stamp image or the signature text at
 * (posX, posY), measured in points from the top left corner of the page; pages count from 1.
 */
public class PdfSigner {

	private PrivateKey privateKey;
	private Certificate[] chain;
	private String signerUserId;
	private String entidadeNome;
	private String ufDescricao;

	@Setter
	private byte[] image;
	@Setter
	private String imageName;
	@Setter
	private Boolean showImage = Boolean.FALSE;
	@Setter
	private Boolean showText = Boolean.FALSE;
	@Setter
	private String signatureText;

	public PdfSigner() {
	}

	/**
	 * When alias is not an entry of the store, its first key entry is used. An expired
	 * certificate is refused.
	 */
	public PdfSigner(InputStream pkcs12, String password, String alias, String signerUserId, String entidadeNome,
			String ufDescricao) throws IOException, CertificateExpiredException {
		char[] secret = StringUtils.defaultString(password).toCharArray();
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(pkcs12, secret);
			String entry = alias != null && keyStore.isKeyEntry(alias) ? alias
					: Collections.list(keyStore.aliases()).stream().filter(a -> isKeyEntry(keyStore, a)).findFirst()
							.orElseThrow(() -> new IllegalArgumentException("O certificado não contém chave privada"));
			this.privateKey = (PrivateKey) keyStore.getKey(entry, secret);
			this.chain = keyStore.getCertificateChain(entry);
			((X509Certificate) chain[0]).checkValidity();
		} catch (CertificateExpiredException ex) {
			throw ex;
		} catch (IOException ex) {
			// Unchecked, as the other key errors, so the caller's transaction rolls back.
			throw new IllegalArgumentException(ex.getCause() instanceof UnrecoverableKeyException ? "Senha do certificado inválida"
					: "Não foi possível ler o certificado digital: " + ex.getMessage(), ex);
		} catch (CertificateNotYetValidException ex) {
			throw new IllegalStateException("O certificado digital ainda não é válido", ex);
		} catch (GeneralSecurityException ex) {
			throw new IllegalArgumentException("Não foi possível ler o certificado digital: " + ex.getMessage(), ex);
		}
		this.signerUserId = signerUserId;
		this.entidadeNome = entidadeNome;
		this.ufDescricao = ufDescricao;
	}

	public byte[] signPdf(byte[] pdf) throws IOException {
		return sign(pdf, null, null, null);
	}

	public byte[] signPdf(byte[] pdf, Float posX, Float posY, Integer page) throws IOException {
		return sign(pdf, posX, posY, page);
	}

	/**
	 * Writes "Código de autenticidade: X" at the foot of every page.
	 */
	public byte[] adicionarCodigoAutenticacao(byte[] pdf, String codigo) throws IOException {
		try (PDDocument document = PDDocument.load(pdf)) {
			for (PDPage page : document.getPages()) {
				PDRectangle box = page.getCropBox();
				try (PDPageContentStream content = new PDPageContentStream(document, page,
						PDPageContentStream.AppendMode.APPEND, true, true)) {
					content.beginText();
					content.setFont(PDType1Font.HELVETICA, 8);
					content.newLineAtOffset(box.getLowerLeftX() + 20, box.getLowerLeftY() + 10);
					content.showText("Código de autenticidade: " + codigo);
					content.endText();
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		}
	}

	private byte[] sign(byte[] pdf, Float posX, Float posY, Integer pageNumber) throws IOException {
		if (privateKey == null) {
			throw new IllegalStateException("Nenhum certificado digital informado para assinar");
		}
		try (PDDocument document = PDDocument.load(pdf); SignatureOptions options = new SignatureOptions()) {
			PDSignature signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(((X509Certificate) chain[0]).getSubjectX500Principal().getName());
			signature.setLocation(StringUtils.isBlank(ufDescricao) ? entidadeNome : entidadeNome + " - " + ufDescricao);
			signature.setReason("Documento assinado digitalmente" + (entidadeNome == null ? "" : " por " + entidadeNome));
			signature.setContactInfo(signerUserId);
			signature.setSignDate(Calendar.getInstance());
			options.setPreferredSignatureSize(SignatureOptions.DEFAULT_SIGNATURE_SIZE * 2);
			Optional<byte[]> stamp = stamp();
			if (stamp.isPresent() && posX != null && posY != null) {
				int index = PdfStamper.index(document, pageNumber);
				options.setVisualSignature(visualTemplate(document, index, stamp.get(), StringUtils.defaultIfBlank(imageName, "assinatura"), posX, posY));
				options.setPage(index);
			}
			document.addSignature(signature, this::cms, options);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.saveIncremental(out);
			return out.toByteArray();
		}
	}

	private Optional<byte[]> stamp() throws IOException {
		if (Boolean.TRUE.equals(showImage) && image != null) {
			return Optional.of(image);
		}
		if (Boolean.TRUE.equals(showText) && StringUtils.isNotBlank(signatureText)) {
			return Optional.of(PdfStamper.builder().build().getTextAsImage(signatureText, Optional.empty(), Optional.empty()));
		}
		return Optional.empty();
	}

	private byte[] cms(InputStream content) throws IOException {
		try {
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			String algorithm = "EC".equals(privateKey.getAlgorithm()) ? "SHA256withECDSA" : "SHA256with" + privateKey.getAlgorithm();
			generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder(algorithm).build(privateKey), (X509Certificate) chain[0]));
			generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
			return generator.generate(new CMSProcessableByteArray(content.readAllBytes()), false).getEncoded();
		} catch (GeneralSecurityException | OperatorCreationException | CMSException ex) {
			throw new IOException("Falha ao assinar o documento", ex);
		}
	}

	/** One-page document whose signature widget shows the stamp; PDFBox copies it in. */
	private static InputStream visualTemplate(PDDocument source, int index, byte[] png, String name, float posX,
			float posY)
			throws IOException {
		PDRectangle box = source.getPage(index).getCropBox();
		try (PDDocument template = new PDDocument()) {
			PDPage page = new PDPage(source.getPage(index).getMediaBox());
			template.addPage(page);
			PDImageXObject picture = PDImageXObject.createFromByteArray(template, png, name);
			float width = picture.getWidth();
			float height = picture.getHeight();
			PDRectangle rect = new PDRectangle(box.getLowerLeftX() + posX, box.getUpperRightY() - posY - height, width, height);

			PDAcroForm acroForm = new PDAcroForm(template);
			template.getDocumentCatalog().setAcroForm(acroForm);
			acroForm.setSignaturesExist(true);
			acroForm.setAppendOnly(true);
			acroForm.getCOSObject().setDirect(true);
			PDSignatureField field = new PDSignatureField(acroForm);
			acroForm.getFields().add(field);
			PDAnnotationWidget widget = field.getWidgets().get(0);
			widget.setRectangle(rect);

			PDFormXObject form = new PDFormXObject(new PDStream(template));
			form.setResources(new PDResources());
			form.setFormType(1);
			form.setBBox(new PDRectangle(width, height));
			PDAppearanceStream appearanceStream = new PDAppearanceStream(form.getCOSObject());
			PDAppearanceDictionary appearance = new PDAppearanceDictionary();
			appearance.getCOSObject().setDirect(true);
			appearance.setNormalAppearance(appearanceStream);
			widget.setAppearance(appearance);
			try (PDPageContentStream content = new PDPageContentStream(template, appearanceStream)) {
				content.drawImage(picture, 0, 0, width, height);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			template.save(out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	private static boolean isKeyEntry(KeyStore keyStore, String alias) {
		try {
			return keyStore.isKeyEntry(alias);
		} catch (GeneralSecurityException ex) {
			return false;
		}
	}
}
