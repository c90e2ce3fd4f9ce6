/*
 * A shared base for resource tests that call as a tenant, store files, handle PDFs or create
 * people. tenantHeaders adds X-Tenant-ID to ProgramTest's headers, and tenantCall and armazenar
 * send with them. armazenar posts two multipart parts: the arquivo metadata as JSON and the bytes
 * as a named file. pdf() and texto() go in opposite directions, so a test can print known text and
 * then read a PDF's text back. Both wrap any IOException in an IllegalStateException.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Helpers for the jobs that reach the stand-in server: requests for its tenant (X-Tenant-ID), files
 * kept in its arquivos-api, PDFs, and new Pessoas.
 */
abstract class StandInProgramTest extends ProgramTest {

	protected static final String TENANT = "unico";

	protected HttpHeaders tenantHeaders() {
		// The headers start from ProgramTest's headers(), so whatever those carry is kept and the
		// tenant is added on top.
		HttpHeaders headers = headers();
		headers.set("X-Tenant-ID", TENANT);
		return headers;
	}

	protected <T> ResponseEntity<T> tenantCall(HttpMethod method, String path, Object body, Class<T> type) {
		return rest.exchange(path, method, new HttpEntity<>(body, tenantHeaders()), type);
	}

	/** POST multipart to /rest/arquivos-storage; with tenant the bytes go to the stand-in's arquivos-api. */
	protected ResponseEntity<Map> armazenar(HttpHeaders headers, Map<String, Object> arquivo, String nome, byte[] conteudo) {
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		HttpHeaders binario = new HttpHeaders();
		// The file part's type comes from the name alone: a name ending in .pdf is sent as PDF and
		// every other name as plain text.
		binario.setContentType(nome.endsWith(".pdf") ? MediaType.APPLICATION_PDF : MediaType.TEXT_PLAIN);
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		partes.add("arquivo", new HttpEntity<>(arquivo, json));
		// The overridden filename makes this part a file upload whose name is the nome argument.
		partes.add("file", new HttpEntity<>(new ByteArrayResource(conteudo) {
			@Override
			public String getFilename() {
				return nome;
			}
		}, binario));
		// This sets multipart on the caller's own headers object, so that object is changed for
		// any later use.
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return rest.exchange("/rest/arquivos-storage", HttpMethod.POST, new HttpEntity<>(partes, headers), Map.class);
	}

	protected Map<String, Object> armazenar(String nome, String tipo, String pasta, byte[] conteudo) {
		// The module is always OXY_UNICO, and the pasta argument goes out as filePath.
		Map<String, Object> arquivo = new HashMap<>(Map.of("nome", nome, "modulo", "OXY_UNICO", "filePath", pasta, "tipo", tipo));
		ResponseEntity<Map> response = armazenar(tenantHeaders(), arquivo, nome, conteudo);
		// The response body is put into the failure message, so a rejected upload shows the
		// server's answer.
		assertThat(response.getStatusCode()).as("%s", response.getBody()).isEqualTo(HttpStatus.OK);
		return response.getBody();
	}

	protected static String unico() {
		// Base 36 shortens the nanosecond clock into lowercase letters and digits; for example,
		// 1000000 becomes "lfls".
		return Long.toString(System.nanoTime(), 36);
	}

	/** A one-page A4 PDF with the given text. */
	protected static byte[] pdf(String texto) {
		// Both resources are closed by try-with-resources even when saving fails.
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			// The content stream is closed before document.save, so the text is written into the
			// page first.
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 14);
				// The offset is in PDF points from the bottom-left corner: 72 points in from the
				// left and 720 up, near the top of an A4 page, which is 842 points tall.
				content.newLineAtOffset(72, 720);
				content.showText(texto);
				content.endText();
			}
			document.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static String texto(byte[] pdf) {
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected Map<String, Object> novaPessoa(Map<String, Object> campos) {
		// Defaults for nome and dataNascimento come first, so entries in campos override them; the
		// random suffix is uppercased to match the uppercase name.
		Map<String, Object> pessoa = new HashMap<>(Map.of("nome", "PESSOA " + unico().toUpperCase(), "dataNascimento", "1980-05-17"));
		pessoa.putAll(campos);
		ResponseEntity<Map> response = call(HttpMethod.POST, "/rest/pessoas", pessoa, Map.class);
		assertThat(response.getStatusCode()).as("%s", response.getBody()).isEqualTo(HttpStatus.OK);
		return response.getBody();
	}
}
