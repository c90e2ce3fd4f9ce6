/*
 * Extends the generic CRUD controller for Entidade with several lookups: the tenant id, the
 * principal entidade and its brasao image, the tributos flag of the logged entidade, and an
 * entidade found by console UUID. It serves them under both /rest/entidades and /api/entidades.
 * All data comes from EntidadeService, while AppParams only decides whether removal is disabled.
 * Absent results are answered with 204 rather than 404.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.AppParams;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.EntidadeService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import org.apache.tomcat.util.http.fileupload.ByteArrayOutputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/rest/entidades", "/api/entidades"})
public class EntidadesResource extends AbstractController<Entidade, Long> {

    @Autowired
    private EntidadeService entidadeService;
    @Autowired
    private AppParams appParams;

    public void setEntidadeService(final EntidadeService entidadeService) {
        this.entidadeService = entidadeService;
    }

    @GetMapping("/tenantId")
    public String getTenantId() {
        // The string is the raw response body, sent with status 200.
        return this.entidadeService.getTenantId();
    }

    // Returns 204 when there is no principal entity, it has no brasao or the brasao cannot be read. Otherwise the stored
    // bytes are always re-encoded as JPEG, whatever their format. @SneakyThrows rethrows ImageIO's
    // IOException unchecked.
    @SneakyThrows
    @RequestMapping(method = RequestMethod.GET, value = "/principal/brasao", produces = MediaType.IMAGE_JPEG_VALUE)
    public ResponseEntity<?> getBrasaoPrincipal() {

        Optional<Entidade> entidadePrincipal = this.entidadeService.getEntidadePrincipal();
        if (!entidadePrincipal.isPresent()) {
            return ResponseEntity.noContent().build();
        }

        Entidade entidade = entidadePrincipal.get();
        if (Objects.isNull(entidade.getBrasao())) {
            return ResponseEntity.noContent().build();
        }

        // ImageIO.read returns null when no registered reader recognises the bytes, which the next
        // check turns into 204.
        BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(entidadePrincipal.get().getBrasao()));
        if (Objects.isNull(bufferedImage)) {
            return ResponseEntity.noContent().build();
        }
        // Drawing onto a TYPE_INT_RGB canvas drops any alpha channel, which the ImageIO JPEG
        // writer does not accept; transparent pixels become white through the background colour
        // given to drawImage.
        final BufferedImage rgbImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = rgbImage.createGraphics();
        graphics.drawImage(bufferedImage, 0, 0, Color.WHITE, null);
        // Releases the graphics context after the single draw; the canvas keeps the pixels.
        graphics.dispose();
        bufferedImage = rgbImage;

        final ByteArrayOutputStream outputJpg = new ByteArrayOutputStream();
        // Encodes with default JPEG settings into memory, so the whole image is held as a byte
        // array before the response is built.
        ImageIO.write(bufferedImage, "jpg", outputJpg);

        return ResponseEntity.ok(outputJpg.toByteArray());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/principal/entidade")
    public ResponseEntity<?> getEntidadePrincipal() {
        Optional<Entidade> entidadePrincipal = this.entidadeService.getEntidadePrincipal();

        // No principal entidade gives 204; otherwise the entity itself becomes the body with 200.
        if (!entidadePrincipal.isPresent()) {
            return ResponseEntity.noContent().build();
        }

        return ResponseEntity.ok(entidadePrincipal.get());
    }

    @Override
    public boolean disableRemove() {
        // Remove is disabled exactly when appParams.isCloud() is true.
        return appParams.isCloud();
    }

    @GetMapping("/entidade-logada/usa-tributos")
    public ResponseEntity<Boolean> usaTributos() {
        // Wraps the service's Boolean answer with status 200.
        return ResponseEntity.ok(this.entidadeService.entidadeLogadaUsaTributos());
    }

    @GetMapping("/entidade-console/{idEntidadeConsole}")
    public ResponseEntity<?> findByEntidadeConsole(@PathVariable UUID idEntidadeConsole) {
        // orElse builds the 204 response eagerly even when an entidade is found; it is then
        // discarded and the found entidade goes out with 200.
        return this.entidadeService.findByEntidadeConsole(idEntidadeConsole)
                .map(ResponseEntity::ok)
                .orElse(ResponseEntity.noContent().build());
    }
}
