package br.com.valridex.azlib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.activities.ConsultaPrecoActivity;
import br.com.valridex.azlib.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * O leitor de código de barras. A câmera é um aparelho: a ShadowCamera do Robolectric faz o papel de
 * um telefone com câmera traseira (id 0, a padrão) e frontal (id 1), montadas a 90°; o quadro que a
 * câmera entregaria é feito com o código desenhado dentro do visor, e a leitura é a do zxing.
 */
public class SimpleScannerActivityTest extends AppTeste {

    @Before
    public void cameras() {
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    @Test
    public void codigoLidoVaiParaOCampoComFoco() throws Exception {
        cadastraCasa("azcomanda", "1234");
        ConsultaPrecoActivity tela = abre(ConsultaPrecoActivity.class);
        tecla(tela, br.com.valridex.azcomanda.activities.R.id.bt_1);
        EditText item = (EditText) tela.findViewById(br.com.valridex.azcomanda.activities.R.id.edtItemCP);
        assertTrue(item.isFocused());

        tecla(tela, br.com.valridex.azcomanda.activities.R.id.bt_codigobarras);
        IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(9980, pedido.requestCode);
        SimpleScannerActivity leitor = Robolectric.buildActivity(SimpleScannerActivity.class, pedido.intent).setup().get();
        ZXingScannerView visao = permiteCamera(leitor);
        esperaCamera(visao, 0);

        mostra(visao, "7891000315507");
        assertTrue(leitor.isFinishing());
        shadowOf(tela).receiveResult(pedido.intent, shadowOf(leitor).getResultCode(), shadowOf(leitor).getResultIntent());
        espera();
        assertEquals("7891000315507", item.getText().toString());
    }

    /** Sem código no quadro a leitura continua; a troca de câmera precisa da permissão e volta à padrão ao retomar. */
    @Test
    public void quadroSemCodigoETrocaDeCamera() throws Exception {
        ActivityController<SimpleScannerActivity> controle = Robolectric.buildActivity(SimpleScannerActivity.class).setup();
        SimpleScannerActivity leitor = controle.get();
        ZXingScannerView visao = (ZXingScannerView) ((ViewGroup) leitor.findViewById(R.id.scanner)).getChildAt(0);
        leitor.findViewById(R.id.imgCamera).performClick();
        espera();
        assertNull(ReflectionHelpers.getField(visao, "mCameraWrapper"));

        permiteCamera(leitor);
        esperaCamera(visao, 0);
        mostra(visao, null);
        assertFalse(leitor.isFinishing());

        leitor.findViewById(R.id.imgCamera).performClick();
        esperaCamera(visao, 1);
        leitor.findViewById(R.id.imgCamera).performClick();
        esperaCamera(visao, 0);
        leitor.findViewById(R.id.imgCamera).performClick();
        esperaCamera(visao, 1);
        controle.pause().resume();
        esperaCamera(visao, 0);
        leitor.findViewById(R.id.imgCamera).performClick();
        esperaCamera(visao, 1);
    }

    private static Camera.CameraInfo camera(int lado) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = lado;
        info.orientation = 90;
        return info;
    }

    /** O leitor pede a CAMERA ao abrir; o usuário permite e o sistema devolve a resposta. */
    private ZXingScannerView permiteCamera(SimpleScannerActivity leitor) {
        assertEquals(Manifest.permission.CAMERA, shadowOf(leitor).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(DefaultActivity.MY_PERMISSIONS_REQUEST_CAMERA, shadowOf(leitor).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        leitor.onRequestPermissionsResult(DefaultActivity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        return (ZXingScannerView) ((ViewGroup) leitor.findViewById(R.id.scanner)).getChildAt(0);
    }

    /** A câmera abre na thread da visão e chega à tela pelo looper principal. */
    private void esperaCamera(ZXingScannerView visao, int id) {
        long fim = System.currentTimeMillis() + 10000;
        CameraWrapper aberta;
        do {
            espera();
            aberta = ReflectionHelpers.getField(visao, "mCameraWrapper");
        } while ((aberta == null || aberta.mCameraId != id) && System.currentTimeMillis() < fim);
        assertEquals(id, aberta.mCameraId);
    }

    /**
     * Entrega à visão o quadro (NV21, na posição do sensor) da câmera apontada para o código, ou para
     * nada quando codigo é null. A visão gira o quadro 90° para o retrato e lê só o visor.
     */
    private void mostra(ZXingScannerView visao, String codigo) throws Exception {
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(visao, "mCameraWrapper")).mCamera;
        int largura = camera.getParameters().getPreviewSize().width;
        int altura = camera.getParameters().getPreviewSize().height;
        Rect visor = visao.getFramingRectInPreview(altura, largura);
        byte[] quadro = new byte[largura * altura * 3 / 2];
        Arrays.fill(quadro, 0, largura * altura, (byte) 255);
        if (codigo != null) {
            BitMatrix barras = new MultiFormatWriter().encode(codigo, BarcodeFormat.EAN_13, visor.width(), visor.height());
            for (int y = 0; y < barras.getHeight(); y++)
                for (int x = 0; x < barras.getWidth(); x++)
                    if (barras.get(x, y)) // o ponto (x, y) do retrato é o (y, altura - 1 - x) do sensor
                        quadro[visor.top + y + (altura - 1 - visor.left - x) * largura] = 0;
        }
        visao.onPreviewFrame(quadro, camera);
        espera();
    }
}
